package com.elnedex.elnedex.di.scope

import javax.inject.Scope

/**
 * One instance per FragmentComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
