/*
 * Empty class whose instances convey nothing beyond their type.
 */
package com.beltalio.event

class BindPayPwdEvent
