package com.beltalio.util

class FormatUtil {

    companion object {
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
         * Names the image format from the file's first bytes; a header that is neither jpg nor
         * gif is taken as png.
         */
        fun getImageFormat(fileHeader: ByteArray): String {
            fun startsWith(vararg magic: Int) =
                    fileHeader.size >= magic.size && magic.indices.all { fileHeader[it] == magic[it].toByte() }
            return when {
                startsWith(0xFF, 0xD8, 0xFF) -> "jpg"
                startsWith(0x47, 0x49, 0x46, 0x38) -> "gif"
                else -> "png"
            }
        }

    }

}
