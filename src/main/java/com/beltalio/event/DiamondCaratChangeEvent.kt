/*
 * An empty class; an instance carries no data beyond its type.
 */
package com.beltalio.event

class DiamondCaratChangeEvent
