package app.billing2

import F1.m_2
import F1.q_2

data class AtuProduct(
    val productId: String,
    val productDetails: q_2,
    val atuOfferDetails: m_2?,
    val buyOfferDetails: m_2?,
    val isATUAvailable: Boolean
)
