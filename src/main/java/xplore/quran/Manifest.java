/*
 * Declares an empty final class with no members in this package.
 */
package xplore.quran;

public final class Manifest {}
