/*
 * Declares an empty package-private class with no members.
 */
package com.fendatix.duoanmarket.Activity;

class UnusedPlaceholder {
}
