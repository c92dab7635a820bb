/*
 * Immutable pairing of a library name with its version; both must be non-null at construction.
 */
package app.libversion;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Immutable {@link LibraryInfo} made of a library name and its version.
 */
public final class LibraryVersion extends LibraryInfo {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    Objects.requireNonNull(libraryName, "Null libraryName");
    this.libraryName = libraryName;
    Objects.requireNonNull(version, "Null version");
    this.version = version;
  }

  @Override
  @Nonnull
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  @Nonnull
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any LibraryInfo, not only LibraryVersion, and compares name and version
    // through its getters.
    if (o instanceof LibraryInfo) {
      LibraryInfo that = (LibraryInfo) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The two hashes are mixed with the multiplier 1000003, so two LibraryVersion objects that are
    // equal always hash alike, while swapped name and version usually hash differently.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }
}
