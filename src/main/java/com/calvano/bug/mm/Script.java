package com.calvano.bug.mm;

/**
 * Script state: the player has control unless a script takes it.
 */
public final class Script
{
	static boolean isUserCtrl = true;
}
