package protoinfo;

/** Marks an encoded field with its proto tag; ProtoTagValue is its value in a FieldInfo. */
public @interface ProtoTag {
}
