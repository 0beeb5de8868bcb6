/*
 * A key whose name is lowercased with the default locale from TranslationMapKt and then
 * normalized, so names that differ only in case are equal. The flag plays no part in equality or
 * hashing.
 */
package unnamed;

public final class CaseInsensitiveKey {

    public final String name;

    public final boolean flag;

    public CaseInsensitiveKey(String name, boolean flag) {
        super();
        // A null name throws a NullPointerException here.
        this.name = TranslationMapKt.normalize(name.toLowerCase(TranslationMapKt.getDEFAULT()));
        this.flag = flag;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 31.
        return 31 + ((this.name == null) ? 0 : this.name.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            final CaseInsensitiveKey other = (CaseInsensitiveKey) obj;
            return this.name == null ? other.name == null : this.name.equals(other.name);
        }
    }
}
