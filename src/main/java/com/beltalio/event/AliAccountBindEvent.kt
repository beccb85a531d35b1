/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.beltalio.event

class AliAccountBindEvent
