/*
 * Dagger scope annotation that ties provided objects to one ActivityComponent's lifetime.
 */
package com.dallaria.ktbaselibrary.injection

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope {
}
