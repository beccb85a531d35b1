package com.beltalio.mvvm.model.request

class DiamondCollectRequest private constructor(var id :String){
    companion object {
        /**
         * Every create call returns this same object, so earlier results see later ids.
         */
        val INSTANCE = DiamondCollectRequest("")

        // Reuses the single shared instance; each call overwrites its id.
        fun create(id:String):DiamondCollectRequest
        {
            return INSTANCE.apply { this.id = id }
        }
    }
}
