package com.taldevex.sprel;

/**
 * The stored-routine registry of a database: the routines of the database named by load.
 */
public class SprelManager {
    /** Starts the registry for the database; routines are registered as they are loaded. */
    public void load(String dbname) {
    }
}
