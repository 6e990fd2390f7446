/*
 * Mutable account record; accountType starts at 0, which equals neither TYPE value.
 */
package com.cyroro.foloStudy.model

class Account {
    /**
     * Instance vars, not constants, so each Account carries its own changeable copy.
     */
    var TYPE_PHONE : Byte = 1
    var TYPE_COMMON : Byte = 2

    var account : String ?= null
    var accountType : Byte = 0
}
