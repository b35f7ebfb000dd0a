/*
 * An empty fragment with no views or behavior beyond the base Fragment.
 */
package com.example.smartswitchaws.fragments

import androidx.fragment.app.Fragment

class HomeFragment : Fragment()
