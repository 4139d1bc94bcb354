package androidx.databinding;

/**
 * The entry the data-binding runtime looks up: it hands every layout to this app's mapper
 * (com.ralriren.DataBinderMapperImpl) and, through that, to the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralriren.DataBinderMapperImpl());
  }
}
