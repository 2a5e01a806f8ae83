/* Stand-in for the ButterKnife runtime's Unbinder. */
package butterknife;

/**
 * This lacks the unbind() and EMPTY of ButterKnife's Unbinder.
 */
public interface Unbinder {
}
