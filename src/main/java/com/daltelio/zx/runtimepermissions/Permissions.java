/*
 * Three possible outcomes of a permission check: granted, denied or not found.
 */
package com.daltelio.zx.runtimepermissions;

enum Permissions {

    GRANTED,
    DENIED,
    NOT_FOUND

}
