// Stand-in for the Facebook SDK sign-in and Graph API (com.facebook), a service this machine lacks; it never signs in: the answer of a Graph request, which always fails.
package com.facebook;

/**
 * Empty here; the SDK's response carries the JSON answer and any error.
 */
public class GraphResponse {
}
