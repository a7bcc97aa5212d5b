/*
 * Common abstract base of the directive item types; declares no members.
 */
package com.taldevex.optdirect;

public abstract class OptItem
{
}
