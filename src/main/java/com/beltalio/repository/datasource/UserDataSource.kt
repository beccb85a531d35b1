/*
 * Declares the user data source type, which has no members of its own.
 */
package com.beltalio.repository.datasource

interface UserDataSource {

}
