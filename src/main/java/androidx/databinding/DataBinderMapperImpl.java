package androidx.databinding;

/** The app's merged data-binding mapper, which the Android build plugin would generate: serves this module's layouts. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.example.smartswitchaws.DataBinderMapperImpl());
    }
}
