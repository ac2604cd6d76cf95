/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fendatix.duoanmarket.View;

class EmptyHolder2
{
}
