package defs;

//Arrays related definitions
public interface DefVoid {
}
