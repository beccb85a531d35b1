package com.beltalio.mvvm.model.request

class DiamondCollectRequest private constructor(var id :String){
    companion object {
        /**
         * A request with no id; create makes a request of its own for each collect.
         */
        val INSTANCE = DiamondCollectRequest("")

        // A new request each call, so one not yet sent keeps its id when the user taps again.
        fun create(id:String):DiamondCollectRequest
        {
            return DiamondCollectRequest(id)
        }
    }
}
