package com.zalnono.testona.dependency.bdd.api;

/**
 * The type of a dependency checker that holds the valid test-case space of a tree. No caller
 * uses a member of it; the generators call the checker through DependencyCheckerInterface or
 * the checker class itself.
 */
public interface IDependencyChecker {
}
