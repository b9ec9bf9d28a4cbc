package ui

import base.BaseFragment

/** The base of the index screen. */
open class BaseListFragment : BaseFragment()
