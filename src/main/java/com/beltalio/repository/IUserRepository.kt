/*
 * Declares the user repository type, which has no members of its own.
 */
package com.beltalio.repository

interface IUserRepository {
}
