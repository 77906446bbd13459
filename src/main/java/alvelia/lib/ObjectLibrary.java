package alvelia.lib;

/**
 * 名前で登録されるライブラリ
 * MainComponent.registLibrary に渡し、getLibrary で取り出す。
 */
public interface ObjectLibrary
{
};
