/*
 * Runtime-visible method marker that permission-checking aspect code can find by reflection or
 * weaving.
 */
package com.ralleria.wla.tracking.weaving;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface CheckPermissionToExecute {

}
