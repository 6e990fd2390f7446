/*
 * An empty class with no fields or methods.
 */
package com.cyroro.foloStudy.manager

class PayResponseSuccessExternalSyntheticBackport0 {
}
