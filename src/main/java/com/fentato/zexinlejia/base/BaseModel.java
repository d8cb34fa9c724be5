/*
 * Empty base type for models; it carries no fields and no behavior.
 */
package com.fentato.zexinlejia.base;

public class BaseModel {
}
