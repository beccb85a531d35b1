package com.beltalio.util

class FormatUtil {

    companion object SOUL {
        /**
         * Masks the middle four digits of an 11-digit phone number.
         */
        fun privatizeTel(tel: String): String {
            var realTel = tel
            // Only 11-character input is masked: 13812345678 becomes 138****5678. Other lengths
            // are returned unchanged.
            if (tel.length == 11) {
                realTel = "${tel.substring(0, 3)}****${tel.substring(7)}"
            }
            return realTel
        }

        /**
         * Always reports png; the header is not inspected.
         */
        fun getImageFormat(fileHeader: ByteArray): String {
            return "png"
        }

    }

}
