package androidx.databinding;

/** The app-level mapper that DataBindingUtil loads: it hands on to the project's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Without this registration DataBindingUtil finds no binding for the project's layouts.
        addMapper(new ru.brirolor.livedata.DataBinderMapperImpl());
    }
}
