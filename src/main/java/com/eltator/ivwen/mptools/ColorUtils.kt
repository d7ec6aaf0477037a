/*
 * Declares a class with no members, so it carries no state or behaviour.
 */
package com.eltator.ivwen.mptools

class ColorUtils
