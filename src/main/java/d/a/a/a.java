package d.a.a;

import d.a.a.o.l_2;

import java.util.Set;

abstract class a extends d.a.a.p.a
{

    abstract Set<Class<?>> d();

    /**
     * This base version returns null; subclasses may override it.
     */
    l_2.b_2 e()
    {
        return null;
    }

}
