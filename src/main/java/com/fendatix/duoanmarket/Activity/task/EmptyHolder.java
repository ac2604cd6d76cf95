/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fendatix.duoanmarket.Activity.task;

class EmptyHolder {
}
