/*
 * Marks methods with a required name, kept at runtime so reflection can find it on a method.
 */
package Telbetix.smeui.uiannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD })
public @interface FunzioneMetodo
{
  public String name();
}
