package com.bumptech.glide.manager

typealias n_2 = clock.TimeProvider
