/*
 * Holds two strings with no Gson key annotations, so the keys stay id and pay_passwd.
 */
package com.beltalio.mvvm.model.request

class KmRequest(var id: String,
                var pay_passwd: String
)
