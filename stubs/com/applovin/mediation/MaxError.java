package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad error.
 */
public interface MaxError {
}
