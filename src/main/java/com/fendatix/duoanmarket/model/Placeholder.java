/*
 * Declares an empty class visible only within the model package.
 */
package com.fendatix.duoanmarket.model;

class Placeholder {
}
