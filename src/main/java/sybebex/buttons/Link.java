/*
 * An immutable pairing of a platform with a hook, set once in the constructor and read through two
 * getters.
 */
package sybebex.buttons;

public class Link {

  /**
   * First platform.
   */
  private final Platform first;

  /**
   * Second platform.
   */
  private final Hook second;

  public Link(final Platform platform, final Hook hook) {
    first = platform;
    second = hook;
  }

  public Platform getFirst() {
    return first;
  }

  public Hook getSecond() {
    return second;
  }

}
