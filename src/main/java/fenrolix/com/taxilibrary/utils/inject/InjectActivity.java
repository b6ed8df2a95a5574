/*
 * Layout-id annotation for Activity types, kept at run time so code can read it by reflection.
 */
package fenrolix.com.taxilibrary.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Activity 的布局，-1 表示按类名推出布局名（XyzActivity -> activity_xyz）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectActivity {
    int value() default -1;
}
