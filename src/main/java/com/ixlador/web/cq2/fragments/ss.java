/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixlador.web.cq2.fragments;

public class ss {}
