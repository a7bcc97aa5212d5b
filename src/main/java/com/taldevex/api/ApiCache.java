package com.taldevex.api;

/**
 * The cache of prepared statements of a database; filled by the API layer.
 */
public class ApiCache {
}
