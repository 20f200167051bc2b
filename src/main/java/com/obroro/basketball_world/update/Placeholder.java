/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.obroro.basketball_world.update;

class Placeholder {
}
