package com.vungle.ads.internal.util

import app.plans.PlansUiTask
import billing.ProductsHandler

// Shows the loaded products on the plans screen (the same task CallbackAdapter runs).
class a_2(kind: Int, products: ArrayList<*>?, handler: ProductsHandler) : Runnable {
    private val task = PlansUiTask(15, products, handler)

    override fun run() = task.run()
}
