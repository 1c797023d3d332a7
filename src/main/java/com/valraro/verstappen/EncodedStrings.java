/*
 * Builds one constant string at class load by passing a fixed long array to StringDecoder and
 * taking its toString.
 */
package com.valraro.verstappen;

import com.valraro.verstappen.livedata.StringDecoder;

public final class EncodedStrings {
    public static final String encodedValue = new StringDecoder(new long[] {2918481495910264031l,-991254676337887207l,820747846125162188l,7143084377117634026l,379786420849530914l,5241845217053686714l}).toString();
}
