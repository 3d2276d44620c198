/*
 * Empty model type with no fields or methods, so its instances carry no data.
 */
package com.ixlador.web.cq2.model;

public class UserPhotoBean {
}
