package app.billing2

/** buildPriceInfo's names for PricingUi's fields. */
fun PricingUi2(main: String, detail: String?, validity: String?, trialPrice: String?) =
    PricingUi(mainPrice = main, topUpPrice = trialPrice, trialText = detail, cylces = validity)
