package com.codename1.h.b;

/**
 * Stand-in for the obfuscated ActionEvent: the game reads nothing from it.
 */
public class a {
}
